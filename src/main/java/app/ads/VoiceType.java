/*
 * Eight voice types, TYPE1 through TYPE8, with no data or behavior.
 */
package app.ads;

public enum VoiceType {
    TYPE1,
    TYPE2,
    TYPE3,
    TYPE4,
    TYPE5,
    TYPE6,
    TYPE7,
    TYPE8;
}
