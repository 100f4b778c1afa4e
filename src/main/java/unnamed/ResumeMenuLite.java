package unnamed;

/**
 * Reuses ResumeMenu's resume prompt unchanged; it adds no members.
 */
public class ResumeMenuLite extends ResumeMenu
{
}
