/*
 * Empty class with no fields or methods; instances carry no data.
 */
package com.welreria.clean.event;

public class PermissionEvent {

}
