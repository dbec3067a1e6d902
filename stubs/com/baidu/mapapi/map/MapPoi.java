// Stand-in for Baidu Map SDK's MapPoi (not served).
package com.baidu.mapapi.map;

public class MapPoi {
}
