/*
 * Stand-in for PuzzlesLib's EventResult, not the product: what an event handler answers.
 */
package fuzs.puzzleslib.api.event.v1.core;

public enum EventResult {
    PASS,
    INTERRUPT,
    ALLOW,
    DENY
}
