/*
 * Fixed set of eight sound categories, MIC through MISC.
 */
package app.ads;

public enum SoundCategory {
    MIC,
    SIREN,
    WHISTLE,
    HORN,
    DOG,
    CAT,
    SUSPENSE,
    MISC;
}
