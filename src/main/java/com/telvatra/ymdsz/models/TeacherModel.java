/*
 * Declares a model type that has no fields or methods.
 */
package com.telvatra.ymdsz.models;

public class TeacherModel {
}
