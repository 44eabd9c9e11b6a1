package com.daasuu.ei;

/**
 * Stand-in for EasingInterpolator 1.0 (com.daasuu.ei), which no registry serves and ShineButton 0.1.7
 * needs: the easing curves it uses (javap: only QUART_OUT).
 */
public enum Ease {
    /** Quartic ease-out: fast at first, slowing to the end. */
    QUART_OUT
}
