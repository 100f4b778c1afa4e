package unnamed;

// A warning card the Play key pauses and resumes.
public interface PausableState {
}
