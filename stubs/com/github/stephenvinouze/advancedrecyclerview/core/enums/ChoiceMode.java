/*
 * Stand-in for the advanced-recyclerview library's enum
 * com.github.stephenvinouze.advancedrecyclerview.core.enums.ChoiceMode: how many rows can be chosen.
 */
package com.github.stephenvinouze.advancedrecyclerview.core.enums;

public enum ChoiceMode {
    SINGLE, MULTIPLE
}
