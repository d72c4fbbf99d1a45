// Stand-in for the Chartboost SDK's ClickEvent, which this library only passes on.
package com.chartboost.sdk.events;

public class ClickEvent {
}
