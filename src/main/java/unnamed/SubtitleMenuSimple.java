/*
 * Subtitle menu variant that inherits all SubtitleMenu behavior unchanged.
 */
package unnamed;

public class SubtitleMenuSimple extends SubtitleMenu
{
}
