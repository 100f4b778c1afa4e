/*
 * Builds the app's state list from stub states and walks it with proceed to check how the next
 * state is chosen. A valid preferred state wins; otherwise the next valid state in the order added
 * is taken; otherwise the top menu.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

public class AppTest {
    // A state without a playlist, valid or not, that may name the state to follow it.
    static class Step extends WaitState {
        /**
         * The valid field answers isValid and preferred answers getPreferredNextState; a null
         * preferred means the state has no preference.
         */
        boolean valid;
        String preferred;

        Step(String name, boolean valid, String preferred) {
            super(name);
            this.valid = valid;
            this.preferred = preferred;
        }

        public boolean isValid() {
            return valid;
        }

        public String getPreferredNextState() {
            return preferred;
        }
    }

    static String proceed() {
        App.getInstance().proceed();
        return App.getInstance().getCurrentState().getStateName();
    }

    @Test
    void nextStateIsThePreferredOneElseTheNextValidOneElseTheTopMenu() {
        App app = App.getInstance();
        app.addState(new Step("WARNING", true, null));
        app.addState(new Step("OTHER_REGION_WARNING", false, null));
        app.addState(new Step("LOGO", true, "EXTRA"));
        app.addState(new Step("MAIN_MENU", true, null));
        app.addState(new Step("EXTRA", true, "NOT_VALID"));
        app.addState(new Step("NOT_VALID", false, null));

        app.start();
        assertEquals("WARNING", app.getCurrentState().getStateName());
        // OTHER_REGION_WARNING is invalid, so WARNING moves on to LOGO.
        assertEquals("LOGO", proceed());
        // LOGO names EXTRA, which is valid, so EXTRA is taken even though MAIN_MENU comes before
        // it in the list.
        assertEquals("EXTRA", proceed());
        // EXTRA prefers NOT_VALID, which is refused, and nothing valid follows it, so MAIN_MENU is
        // next.
        assertEquals("MAIN_MENU", proceed());
        // Proceeding from MAIN_MENU stays there.
        assertEquals("MAIN_MENU", proceed());
        // setState refuses an invalid state and reports false, while a valid one is entered and
        // the walk continues from it.
        assertFalse(app.setState("NOT_VALID"));
        assertTrue(app.setState("WARNING"));
        assertEquals("LOGO", proceed());
    }
}
