/*
 * Callback with a single refresh method for components that reload data.
 */
package com.elsalix.framework;

public abstract interface RefreshListener
{
  public abstract void refresh();
}
