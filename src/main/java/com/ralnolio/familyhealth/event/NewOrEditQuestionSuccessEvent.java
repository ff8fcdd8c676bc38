/*
 * Carries no fields; only its type tells receivers what happened.
 */
package com.ralnolio.familyhealth.event;

public class NewOrEditQuestionSuccessEvent {
}
