/*
 * Maps file names onto a storage area laid out as rootPath/folderName, optionally scoped by a
 * further directory named after the application or disc id, and creates, opens or locates files
 * there. Every name-based call goes through resolveFile, which first checks readiness and
 * validates the name, so a bad name fails before any path is used. Subclasses supply rootPath,
 * folderName and the data area info. Scoping depends on whether the instance is an AppStorage or a
 * DiscStorage; any other subclass gets the unscoped path.
 */
package unnamed;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.StringTokenizer;

import org.bluray.storage.DataAreaInfo;
import org.bluray.storage.StorageManager;

public abstract class FileStorage {
  protected String rootPath;
  protected StorageManager storageManager = StorageManager.getInstance();
  protected String folderName;

  public abstract DataAreaInfo getDataAreaInfo();

  /**
   * Builds rootPath/folderName, adds the APP_ID or DISC_ID directory when scoped, and returns a
   * File for the name under it; for example, rootPath /r, folderName f, a scoped AppStorage and
   * name a.txt give /r/f/<APP_ID>/a.txt. Only AppStorage creates the scoped directory here.
   */
  public File resolveFile(String fileName, boolean scoped) throws InvalidFileNameException, DeviceNotReadyException {
    File file = new File(fileName);
    this.checkDevice(file);
    String dirPath = this.rootPath + File.separator + this.folderName;
    if(scoped) {
      if(this instanceof AppStorage) {
        dirPath = dirPath + File.separator + DiscFlags.APP_ID;
        file = new File(dirPath);
        if(!file.exists()) {
          file.mkdirs();
        }
      } else if(this instanceof DiscStorage) {
        dirPath = dirPath + File.separator + DiscFlags.DISC_ID;
      }
    }

    Logger.log(File.separator + fileName, 40);
    return new File(dirPath, fileName);
  }

  private void checkDevice(File file) throws InvalidFileNameException, DeviceNotReadyException {
    if(!this.isReady()) {
      throw new DeviceNotReadyException("Device not ready or unavailable");
    } else {
      this.validateFileName(file);
    }
  }

  // Outside app storage, names must follow the 8.3 pattern.
  private void validateFileName(File file) {
    if(this instanceof AppStorage) {
      return;
    }

    String name = file.getName();
    if(name != null) {
      // Empty tokens are skipped. So "SAVE.DAT" passes, "LONGNAME9.DAT" fails on its 9-character
      // base name, and "A.B.C" fails with Illegal filename on its third token.
      StringTokenizer tokenizer = new StringTokenizer(name, ".", false);
      int index = 0;

      while(tokenizer.hasMoreTokens()) {
        if(index == 0) {
          String baseName = tokenizer.nextToken();
          if(baseName.length() > 8) {
            throw new InvalidFileNameException("Filename length should be less than or equal 8 characters");
          }
        } else {
          if(index != 1) {
            throw new InvalidFileNameException("Illegal filename");
          }

          String extension = tokenizer.nextToken();
          if(extension.length() > 3) {
            throw new InvalidFileNameException("Extension length should be less than or equal 3 characters");
          }
        }

        ++index;
      }

    }
  }

  public File createFile(String fileName, boolean scoped) throws InvalidFileNameException, DeviceNotReadyException {
    File file = this.resolveFile(fileName, scoped);
    // An existing file is returned as it is. Any exception while creating the parent folders or
    // the file is logged and rethrown as DeviceNotReadyException.
    if(!file.exists()) {
      try {
        if(!file.getParentFile().exists()) {
          file.getParentFile().mkdirs();
        }

        file.createNewFile();
      } catch (Exception e) {
        Logger.log("Create File Exception: " + e.toString(), 100);
        e.printStackTrace();
        throw new DeviceNotReadyException(e.toString());
      }
    }

    return file;
  }

  public FileWriter openFileWriter(String fileName, boolean scoped, boolean append) throws IOException {
    // Called only to validate the name and, for AppStorage, to create the scoped directory; its
    // result is discarded and the same path is rebuilt below.
    this.resolveFile(fileName, scoped);
    String dirPath = this.rootPath + File.separator + this.folderName;
    if(scoped) {
      if(this instanceof AppStorage) {
        dirPath = dirPath + File.separator + DiscFlags.APP_ID;
      } else if(this instanceof DiscStorage) {
        dirPath = dirPath + File.separator + DiscFlags.DISC_ID;
      }
    }

    Logger.ensureDirectory(dirPath);
    return new FileWriter(dirPath + File.separator + fileName, append);
  }

  public File resolveScopedFile(String fileName) throws InvalidFileNameException, DeviceNotReadyException {
    return this.resolveFile(fileName, true);
  }

  public String getFilePath(String fileName, boolean scoped) throws InvalidFileNameException, DeviceNotReadyException {
    this.resolveFile(fileName, scoped);
    String dirPath = this.rootPath + File.separator + this.folderName;
    if(scoped) {
      if(this instanceof AppStorage) {
        dirPath = dirPath + File.separator + DiscFlags.APP_ID;
      } else if(this instanceof DiscStorage) {
        dirPath = dirPath + File.separator + DiscFlags.DISC_ID;
      }
    }

    Logger.ensureDirectory(dirPath);
    return dirPath + File.separator + fileName;
  }

  /**
   * Gives the same directory as resolveFile but runs no readiness or name check.
   */
  public String getBasePath(boolean scoped) {
    String dirPath = this.rootPath + File.separator + this.folderName;
    if(scoped) {
      if(this instanceof AppStorage) {
        dirPath = dirPath + File.separator + DiscFlags.APP_ID;
      } else if(this instanceof DiscStorage) {
        dirPath = dirPath + File.separator + DiscFlags.DISC_ID;
      }
    }

    return dirPath;
  }

  /**
   * Always ready here, so checkDevice only validates names unless a subclass overrides this.
   */
  public boolean isReady() {
    return true;
  }
}
