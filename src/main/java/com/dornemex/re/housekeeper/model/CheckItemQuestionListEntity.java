/*
 * Wraps a list of questions, and rows starts empty rather than null.
 */
package com.dornemex.re.housekeeper.model;

import java.util.ArrayList;

/**
 * A list of check-item questions.
 */
public class CheckItemQuestionListEntity extends BaseEntity {
    private static final long serialVersionUID = 1L;

    public ArrayList<CheckItemQuestionEntity> rows = new ArrayList<>();
}
