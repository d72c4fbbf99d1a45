// Stand-in for the Chartboost SDK's ShowEvent, which this library only passes on.
package com.chartboost.sdk.events;

public class ShowEvent {
}
