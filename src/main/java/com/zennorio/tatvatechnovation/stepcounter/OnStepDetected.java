/*
 * Callback for each step DetectorThread accepts, run on that thread's looper rather than the main
 * thread.
 */
package com.zennorio.tatvatechnovation.stepcounter;

/** Told by the DetectorThread of each step. */
public interface OnStepDetected {
    void onSteps();
}
