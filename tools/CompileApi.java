import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.zip.ZipFile;
import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassVisitor;
import org.objectweb.asm.ClassWriter;
import org.objectweb.asm.MethodVisitor;
import org.objectweb.asm.Opcodes;

/**
 * android-all holds the framework's hidden members too, and SDK 34 added Context.getDeviceId(); the app's own static
 * MyApplication.getUserId() and getDeviceId() (other return types, so no clash at run time) collide with them in javac.
 * This writes Context and ContextWrapper without those two methods, for the compile class path only.
 * Usage: java -cp asm.jar CompileApi.java android-all.jar outDir
 */
public class CompileApi {
    public static void main(String[] args) throws Exception {
        try (ZipFile jar = new ZipFile(args[0])) {
            for (String name : new String[] {"android/content/Context", "android/content/ContextWrapper"}) {
                try (InputStream in = jar.getInputStream(jar.getEntry(name + ".class"))) {
                    ClassWriter out = new ClassWriter(0);
                    new ClassReader(in).accept(new ClassVisitor(Opcodes.ASM9, out) {
                        @Override
                        public MethodVisitor visitMethod(int access, String n, String desc, String sig, String[] ex) {
                            boolean clash = (n.equals("getUserId") || n.equals("getDeviceId")) && desc.equals("()I");
                            return clash ? null : super.visitMethod(access, n, desc, sig, ex);
                        }
                    }, 0);
                    Path file = Path.of(args[1], name + ".class");
                    Files.createDirectories(file.getParent());
                    Files.write(file, out.toByteArray());
                }
            }
        }
    }
}
