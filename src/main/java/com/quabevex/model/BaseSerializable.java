/*
 * Root class that gives subclasses Java serialization with a fixed stream version id.
 */
package com.quabevex.model;

import java.io.Serializable;

public class BaseSerializable implements Serializable 
{
	private static final long serialVersionUID = 1L;
}
