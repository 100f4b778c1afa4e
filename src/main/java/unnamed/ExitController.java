package unnamed;

import bdplayer.Registers;

// Selects a title of the disc: 0 the top menu, 65535 first play. The program goes on in the same application,
// with the title in PSR4.
public class ExitController {
    private static ExitController instance;

    public static synchronized ExitController getInstance() {
        if(instance == null) {
            instance = new ExitController();
        }

        return instance;
    }

    public void jumpToTitle(int title) {
        jumpToTitle(title, true);
    }

    public void jumpToTitle(int title, boolean restart) {
        Logger.log("ExitController: title " + title, 40);
        Registers.setPSR(4, title);
    }
}
