package com.joanzapata.iconify.fonts;

import com.joanzapata.iconify.Icon;
import com.joanzapata.iconify.IconFontDescriptor;

/** Stand-in for Iconify's Entypo module, which no registry here serves: a copy of DejaVu Sans, no icons drawn. */
public class EntypoModule implements IconFontDescriptor {
    public String ttfFileName() {
        return "iconify/android-iconify-entypo.ttf";
    }

    public Icon[] characters() {
        return new Icon[0];
    }
}
