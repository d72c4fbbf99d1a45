// Stand-in for the Chartboost SDK's CacheError, which this library only passes on.
package com.chartboost.sdk.events;

public class CacheError {
}
