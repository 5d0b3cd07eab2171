// Stands in for the Baidu search SDK's walking route result; the app never asks for one.
package com.baidu.mapapi.search;

public class MKWalkingRouteResult {
}
