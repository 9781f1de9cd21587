/*
 * FAQ entry whose question and answer are fixed by the constructor, since no setters exist, while
 * the isOpen flag can be read and flipped later through setOpen.
 */
package com.example.BRITERO.pojo;

public class FaqPojo {
    private String question;
    private String answer;

    public boolean isOpen() {
        return isOpen;
    }

    public void setOpen(boolean open) {
        isOpen = open;
    }

    private boolean isOpen;

    public FaqPojo(String question,String answer,boolean isOpen){
        this.question = question;
        this.answer = answer;
        this.isOpen = isOpen;
    }

    public String getAnswer() {
        return answer;
    }

    public String getQuestion() {
        return question;
    }
}
