// Stand-in for the Chartboost SDK's StartError, which this library only passes on.
package com.chartboost.sdk.events;

public class StartError {
}
