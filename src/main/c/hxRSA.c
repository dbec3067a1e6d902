/*
 * hxRSA: the native side of com.valravex.SecurityUtils.RSALib, on OpenSSL's libcrypto.
 * Keys, signatures and ciphertexts are Base64. encrypt: RSA PKCS#1 v1.5 under the given X.509 public key;
 * verify: SHA256withRSA under the given public key; sign and decrypt use the library's own key pair, whose
 * private key is below and whose public key stands in hxRSA_public_key.txt.
 */
#include <jni.h>
#include <stdlib.h>
#include <string.h>
#include <openssl/evp.h>
#include <openssl/pem.h>
#include <openssl/rsa.h>
#include <openssl/x509.h>

static const char PRIVATE_KEY[] =
	"-----BEGIN RSA PRIVATE KEY-----\n"
	"MIICXAIBAAKBgQCXtx9wMa7H7iyuKRBrHDCT4movpV1Ga8YOJkAeIoYtJ9qpNVNw\n"
	"F7sCJucp+YG5tjDLNYj0zpJsYyu3j6XpfGOdq1HCYKp2PC2e8OBh39RxZAE8Ev8R\n"
	"g3OWhom3z/T3JTNuYpGc17GQRgy6Hx0rlAh4BHTSMT4RZjnw40SaHGJoYQIDAQAB\n"
	"AoGAEoDiE7PrhjTVPDSD7RxWDGNL4h2//4u7bxRZM5OwW6eFsqdvUreCNmP6Q5NL\n"
	"sBO5Zb9Uwc7D6vY5abzaVly2ZV9iLD2DRi9wPpraRaeRRUKfWMqrYauUNq7dkH+g\n"
	"ttkCRyH4L3nR6DSpLwmvQZv9Els6P/WrTf5XJv9Nt4bxMuUCQQDFI+GeUZ2/anCk\n"
	"ZKseqyamSOZehAtiKiESTEvZGoLiYVgaP+jhNKuxOpyd69J5NJG/A1AQwQUCMLE1\n"
	"WMad4abXAkEAxQNCvjLvI+9Ymsu0IiUBduL7nBHVQavGxUuAnb6bR69VBHk+Sq1h\n"
	"67t7KKhrOY2F23mrYbBmbtMstEWbKvNbhwJAfZGtVDqIUDRsK0oz9QTvSVuF4Q4a\n"
	"chyDlDQk29SXKbr3c0DiBRCXi/vZZn2fQrTJYPGrPgC0QADj3yb82/OvYQJAaYh/\n"
	"nibmlxdFHVZ1Hb049ZhNM6MR22XKyjDRqq5Ju7KeFhFkXthVldMN/A+LsH6w74pT\n"
	"VbcKh98zGTYYEn/dzQJBAKPzpmihkEGO0XskkrbZmKEs3bPmLQCjaZXK/YLAK0h4\n"
	"2hE9hqrbq2qT2AZ8eNlCdRWeZsutatmhInppNzsYcLg=\n"
	"-----END RSA PRIVATE KEY-----\n";

/* Base64 text to bytes; returns the length, or -1 */
static int base64_decode(const char *text, unsigned char **out)
{
	int len = strlen(text), n;
	*out = malloc(len / 4 * 3 + 3);
	n = EVP_DecodeBlock(*out, (const unsigned char *) text, len);
	if (n < 0 || len % 4 != 0) {
		free(*out);
		return -1;
	}
	while (len > 0 && text[--len] == '=')
		n--;
	return n;
}

static jstring base64_string(JNIEnv *env, const unsigned char *data, int len)
{
	char *text = malloc(len / 3 * 4 + 5);
	jstring result;
	EVP_EncodeBlock((unsigned char *) text, data, len);
	result = (*env)->NewStringUTF(env, text);
	free(text);
	return result;
}

static EVP_PKEY *public_key(const char *base64)
{
	unsigned char *der;
	const unsigned char *p;
	EVP_PKEY *key;
	int len = base64_decode(base64, &der);
	if (len < 0)
		return NULL;
	p = der;
	key = d2i_PUBKEY(NULL, &p, len);
	free(der);
	return key;
}

static EVP_PKEY *private_key(void)
{
	BIO *bio = BIO_new_mem_buf(PRIVATE_KEY, -1);
	EVP_PKEY *key = PEM_read_bio_PrivateKey(bio, NULL, NULL, NULL);
	BIO_free(bio);
	return key;
}

/* encrypt (public key) or decrypt (private key) with PKCS#1 v1.5 padding */
static unsigned char *rsa_crypt(EVP_PKEY *key, int encrypt, const unsigned char *in, size_t in_len, size_t *out_len)
{
	unsigned char *out = NULL;
	EVP_PKEY_CTX *ctx = EVP_PKEY_CTX_new(key, NULL);
	int ok = ctx && (encrypt ? EVP_PKEY_encrypt_init(ctx) : EVP_PKEY_decrypt_init(ctx)) > 0
		&& EVP_PKEY_CTX_set_rsa_padding(ctx, RSA_PKCS1_PADDING) > 0;
	*out_len = EVP_PKEY_get_size(key);
	if (ok) {
		out = malloc(*out_len + 1);
		ok = (encrypt ? EVP_PKEY_encrypt(ctx, out, out_len, in, in_len)
			: EVP_PKEY_decrypt(ctx, out, out_len, in, in_len)) > 0;
	}
	EVP_PKEY_CTX_free(ctx);
	if (!ok) {
		free(out);
		return NULL;
	}
	return out;
}

JNIEXPORT jboolean JNICALL Java_com_valravex_SecurityUtils_RSALib_verify(JNIEnv *env, jclass cls,
		jstring publicKey, jstring msg, jstring signature)
{
	const char *key_text = (*env)->GetStringUTFChars(env, publicKey, NULL);
	const char *msg_text = (*env)->GetStringUTFChars(env, msg, NULL);
	const char *sig_text = (*env)->GetStringUTFChars(env, signature, NULL);
	EVP_PKEY *key = public_key(key_text);
	EVP_MD_CTX *ctx = EVP_MD_CTX_new();
	unsigned char *sig;
	int sig_len = base64_decode(sig_text, &sig);
	int ok = key && sig_len >= 0 && EVP_DigestVerifyInit(ctx, NULL, EVP_sha256(), NULL, key) > 0
		&& EVP_DigestVerify(ctx, sig, sig_len, (const unsigned char *) msg_text, strlen(msg_text)) == 1;
	if (sig_len >= 0)
		free(sig);
	EVP_MD_CTX_free(ctx);
	EVP_PKEY_free(key);
	(*env)->ReleaseStringUTFChars(env, publicKey, key_text);
	(*env)->ReleaseStringUTFChars(env, msg, msg_text);
	(*env)->ReleaseStringUTFChars(env, signature, sig_text);
	return ok ? JNI_TRUE : JNI_FALSE;
}

JNIEXPORT jstring JNICALL Java_com_valravex_SecurityUtils_RSALib_encrypt(JNIEnv *env, jclass cls,
		jstring publicKey, jstring msg)
{
	const char *key_text = (*env)->GetStringUTFChars(env, publicKey, NULL);
	const char *msg_text = (*env)->GetStringUTFChars(env, msg, NULL);
	EVP_PKEY *key = public_key(key_text);
	size_t len;
	unsigned char *cipher = key ? rsa_crypt(key, 1, (const unsigned char *) msg_text, strlen(msg_text), &len) : NULL;
	jstring result = cipher ? base64_string(env, cipher, len) : NULL;
	free(cipher);
	EVP_PKEY_free(key);
	(*env)->ReleaseStringUTFChars(env, publicKey, key_text);
	(*env)->ReleaseStringUTFChars(env, msg, msg_text);
	return result;
}

JNIEXPORT jstring JNICALL Java_com_valravex_SecurityUtils_RSALib_decrypt(JNIEnv *env, jclass cls,
		jstring privateKey)
{
	const char *text = (*env)->GetStringUTFChars(env, privateKey, NULL);
	EVP_PKEY *key = private_key();
	unsigned char *cipher, *plain = NULL;
	size_t len;
	int cipher_len = base64_decode(text, &cipher);
	jstring result = NULL;
	if (cipher_len >= 0) {
		plain = rsa_crypt(key, 0, cipher, cipher_len, &len);
		free(cipher);
	}
	if (plain) {
		plain[len] = 0;
		result = (*env)->NewStringUTF(env, (char *) plain);
		free(plain);
	}
	EVP_PKEY_free(key);
	(*env)->ReleaseStringUTFChars(env, privateKey, text);
	return result;
}

JNIEXPORT jstring JNICALL Java_com_valravex_SecurityUtils_RSALib_sign(JNIEnv *env, jclass cls, jstring content)
{
	const char *text = (*env)->GetStringUTFChars(env, content, NULL);
	EVP_PKEY *key = private_key();
	EVP_MD_CTX *ctx = EVP_MD_CTX_new();
	size_t len = EVP_PKEY_get_size(key);
	unsigned char *sig = malloc(len);
	jstring result = NULL;
	if (EVP_DigestSignInit(ctx, NULL, EVP_sha256(), NULL, key) > 0
			&& EVP_DigestSign(ctx, sig, &len, (const unsigned char *) text, strlen(text)) > 0)
		result = base64_string(env, sig, len);
	free(sig);
	EVP_MD_CTX_free(ctx);
	EVP_PKEY_free(key);
	(*env)->ReleaseStringUTFChars(env, content, text);
	return result;
}
