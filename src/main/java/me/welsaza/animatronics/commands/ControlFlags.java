package me.welsaza.animatronics.commands;

/**
 * The obfuscator's opaque flag of the menu classes: the normal path runs while it is 0.
 */
public class ControlFlags {
    /**
     * Public and mutable. DelayCommand only takes its normal path while this is 0.
     */
    public static int flag = 0;
}
