// Stands in for the Baidu search SDK's bus line result; the app never asks for one.
package com.baidu.mapapi.search;

public class MKBusLineResult {
}
