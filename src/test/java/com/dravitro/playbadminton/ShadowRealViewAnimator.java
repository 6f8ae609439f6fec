package com.dravitro.playbadminton;

import android.widget.ViewAnimator;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * Takes the place of Robolectric's ViewAnimator shadow and implements nothing, so the real ViewAnimator runs: it moves
 * the displayed child when children are added or removed, as on a device. robolectric.properties registers it for every
 * run, the README's start among them.
 */
@Implements(ViewAnimator.class)
public class ShadowRealViewAnimator extends ShadowViewGroup {
}
