package com.veldalin.clock.activity;

/**
 * The same tag view as ImpressTagActivity, opened for an impression left on my own recording.
 */
public class ImpressIssueActivity extends ImpressTagActivity {
}
