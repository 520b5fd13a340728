/*
 * Stand-in for NeoForge's FMLLoader, the part of NeoForge that starts mods. launch() reads each
 * META-INF/neoforge.mods.toml on the class path, boots the served Mixin library through
 * MixinLaunchService, adds the mixin configs the mods name, moves Mixin to its DEFAULT phase, and
 * installs a class file transformer that passes every class of the stand-in mods through Mixin as
 * it loads. Then it constructs each mod's @Mod class with its ModContainer. It must run before any
 * mixin target class is loaded.
 */
package net.neoforged.fml.loading;

import java.io.IOException;
import java.io.InputStream;
import java.lang.instrument.ClassFileTransformer;
import java.lang.reflect.Method;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.ProtectionDomain;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Stream;

import net.bytebuddy.agent.ByteBuddyAgent;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.ModList;
import net.neoforged.fml.loading.moddiscovery.ModInfo;

import org.objectweb.asm.ClassReader;
import org.objectweb.asm.tree.AnnotationNode;
import org.objectweb.asm.tree.ClassNode;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.mixin.MixinEnvironment;
import org.spongepowered.asm.mixin.Mixins;
import org.spongepowered.asm.mixin.transformer.IMixinTransformer;

public final class FMLLoader {
    private static final Logger LOGGER = LoggerFactory.getLogger(FMLLoader.class);
    private static final String MOD_ANNOTATION = "Lnet/neoforged/fml/common/Mod;";
    /** Where the classes of each stand-in mod lie. */
    private static final Map<String, String> STAND_IN_PACKAGES = Map.of(
            "minecraft", "net/minecraft/",
            "create", "com/simibubi/create/",
            "create_radar", "com/happysg/radar/",
            "sable", "dev/ryanhcode/sable/");

    private static LoadingModList loadingModList;

    private FMLLoader() {
    }

    public static LoadingModList getLoadingModList() {
        return loadingModList;
    }

    /** Loads the mods on the class path beside the given stand-in mods; later calls do nothing. */
    public static synchronized void launch(String... standInMods) {
        if (loadingModList != null) {
            return;
        }
        try {
            ClassLoader loader = FMLLoader.class.getClassLoader();
            Set<String> modIds = new LinkedHashSet<>(List.of("minecraft", "neoforge"));
            modIds.addAll(List.of(standInMods));
            Map<String, Path> modRoots = new LinkedHashMap<>();
            List<String> mixinConfigs = new ArrayList<>();
            for (URL toml : Collections.list(loader.getResources("META-INF/neoforge.mods.toml"))) {
                Path root = Path.of(toml.toURI()).getParent().getParent();
                readModsToml(toml, root, modRoots, mixinConfigs);
            }
            modIds.addAll(modRoots.keySet());
            loadingModList = new LoadingModList(modIds.stream().map(ModInfo::new).toList());
            Map<String, ModContainer> containers = new LinkedHashMap<>();
            modRoots.keySet().forEach(modId -> containers.put(modId, new ModContainer(modId)));
            ModList.set(new ModList(Set.copyOf(modIds), containers));

            MixinBootstrap.init();
            mixinConfigs.forEach(Mixins::addConfiguration);
            Method gotoPhase = MixinEnvironment.class.getDeclaredMethod("gotoPhase", MixinEnvironment.Phase.class);
            gotoPhase.setAccessible(true);
            gotoPhase.invoke(null, MixinEnvironment.Phase.INIT);
            gotoPhase.invoke(null, MixinEnvironment.Phase.DEFAULT);
            installTransformer(MixinLaunchService.createTransformer(), modIds);

            for (Map.Entry<String, Path> mod : modRoots.entrySet()) {
                Class<?> modClass = Class.forName(findModClass(mod.getValue(), mod.getKey()), true, loader);
                modClass.getConstructor(ModContainer.class).newInstance(containers.get(mod.getKey()));
            }
        } catch (Exception exception) {
            throw new IllegalStateException("The mods could not be loaded", exception);
        }
    }

    /** Takes the mod ids of [[mods]] and the configs of [[mixins]]; other keys are not read. */
    private static void readModsToml(URL toml, Path root, Map<String, Path> modRoots, List<String> mixinConfigs)
            throws IOException {
        String table = "";
        try (InputStream in = toml.openStream()) {
            for (String line : new String(in.readAllBytes(), StandardCharsets.UTF_8).split("\n")) {
                line = line.strip();
                int equals = line.indexOf('=');
                if (line.startsWith("[")) {
                    table = line;
                } else if (equals > 0 && !line.startsWith("#")) {
                    String key = line.substring(0, equals).strip();
                    String value = line.substring(equals + 1).strip().replace("\"", "");
                    if (table.equals("[[mods]]") && key.equals("modId")) {
                        modRoots.put(value, root);
                    } else if (table.equals("[[mixins]]") && key.equals("config")) {
                        mixinConfigs.add(value);
                    }
                }
            }
        }
    }

    /** Finds the class annotated @Mod(modId) by reading the class files, so that none is loaded early. */
    private static String findModClass(Path root, String modId) throws IOException {
        try (Stream<Path> files = Files.walk(root)) {
            for (Path file : (Iterable<Path>) files.filter(path -> path.toString().endsWith(".class"))::iterator) {
                ClassNode node = new ClassNode();
                new ClassReader(Files.readAllBytes(file)).accept(node, ClassReader.SKIP_CODE);
                for (AnnotationNode annotation : node.visibleAnnotations == null ? List.<AnnotationNode>of() : node.visibleAnnotations) {
                    if (annotation.desc.equals(MOD_ANNOTATION) && modId.equals(annotation.values.get(1))) {
                        return node.name.replace('/', '.');
                    }
                }
            }
        }
        throw new IllegalStateException("No @Mod class for " + modId);
    }

    private static void installTransformer(IMixinTransformer transformer, Set<String> modIds) {
        List<String> packages = modIds.stream().filter(STAND_IN_PACKAGES::containsKey).map(STAND_IN_PACKAGES::get).toList();
        ByteBuddyAgent.install().addTransformer(new ClassFileTransformer() {
            @Override
            public byte[] transform(ClassLoader loader, String name, Class<?> redefined, ProtectionDomain domain,
                                    byte[] bytes) {
                if (name == null || redefined != null || packages.stream().noneMatch(name::startsWith)) {
                    return null;
                }
                try {
                    String className = name.replace('/', '.');
                    return transformer.transformClassBytes(className, className, bytes);
                } catch (Throwable failure) {
                    // The JVM drops what a transformer throws, so the failure is told here.
                    LOGGER.error("Mixin could not transform {}", name, failure);
                    return null;
                }
            }
        });
    }
}
