/*
 * An empty class with no fields or methods, so only its type carries meaning.
 */
package com.brivetro.teacher.javabean;

public class MiddleBackEvent {
}
