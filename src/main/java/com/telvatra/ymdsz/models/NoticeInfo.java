/*
 * Declares no fields and only an empty public no-argument constructor, so an instance carries no
 * data.
 */
package com.telvatra.ymdsz.models;

public class NoticeInfo {

 public NoticeInfo(){

 }
}
