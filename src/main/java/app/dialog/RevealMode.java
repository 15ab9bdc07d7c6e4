/*
 * Lists three reveal modes; the enum itself carries no behavior.
 */
package app.dialog;

public enum RevealMode {
    REVEAL_UNLIMITED,
    NO_REVEAL,
    REVEAL_STAR
}
