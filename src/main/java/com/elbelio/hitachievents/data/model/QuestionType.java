package com.elbelio.hitachievents.data.model;

/**
 * Question types.
 */

public enum QuestionType {

    /**
     * The labels are compared ignoring case with the server's question type strings.
     */
    FREE_TEXT("Free Text"),
    SINGLE_CHOICE("Single Select");
    private final String type;

    QuestionType(String type) {
        this.type = type;
    }

    /**
     * Returns corresponding {@link QuestionType} for given {@link String} of type.
     *
     * @param type String of {@link QuestionType}.
     * @return {@link QuestionType}
     */
    public static QuestionType get(String type) {
        for (QuestionType questionType : QuestionType.values()) {
            if (questionType.type.equalsIgnoreCase(type)) {
                return questionType;
            }
        }
        return null;
    }

}
