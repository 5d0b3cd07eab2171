// Stands in for the Baidu search SDK's suggestion result; the app never asks for one.
package com.baidu.mapapi.search;

public class MKSuggestionResult {
}
