// Stand-in for the Chartboost SDK's ClickError, which this library only passes on.
package com.chartboost.sdk.events;

public class ClickError {
}
