// Stand-in for the Chartboost SDK's ShowError, which this library only passes on.
package com.chartboost.sdk.events;

public class ShowError {
}
