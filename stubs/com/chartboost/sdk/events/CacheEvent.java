// Stand-in for the Chartboost SDK's CacheEvent, which this library only passes on.
package com.chartboost.sdk.events;

public class CacheEvent {
}
