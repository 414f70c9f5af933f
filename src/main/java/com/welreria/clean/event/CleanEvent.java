/*
 * Empty EventBus marker posted when cleaning starts; EarFragment pauses its sound on it.
 */
package com.welreria.clean.event;

public class CleanEvent {

}
