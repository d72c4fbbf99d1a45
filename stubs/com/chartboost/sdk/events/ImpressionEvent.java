// Stand-in for the Chartboost SDK's ImpressionEvent, which this library only passes on.
package com.chartboost.sdk.events;

public class ImpressionEvent {
}
