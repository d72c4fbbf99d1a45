// Stand-in for the Chartboost SDK's DismissEvent, which this library only passes on.
package com.chartboost.sdk.events;

public class DismissEvent {
}
