/*
 * Empty EventBus marker posted when ear playback starts; CleanFragment stops cleaning on it.
 */
package com.welreria.clean.event;

public class EarEvent {

}
