/*
 * Empty EventBus marker; CleanFragment stops cleaning and EarFragment pauses playback on it.
 */
package com.welreria.clean.event;

public class WaterEvent {

}
