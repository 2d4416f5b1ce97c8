/*
 * Receives each new step total that StepService reports.
 */
package com.lanvibex.zlcj.widget.step.step;

public interface UpdateUiCallBack {
    void updateUi(int stepCount);
}
