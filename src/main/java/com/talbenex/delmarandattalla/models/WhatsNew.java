/*
 * Empty model class with no fields or methods, so it carries no data.
 */
package com.talbenex.delmarandattalla.models;

public class WhatsNew {

}
