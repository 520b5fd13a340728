/*
 * Before the mixin is applied, rewrites the target's removeDeadTracks()V bytecode so the block
 * guarded by Mods.VALKYRIENSKIES.isLoaded() is deleted when no valkyrienskies mod is loaded.
 * preApply checks for a GETSTATIC, isLoaded()Z, IFEQ sequence and removes everything from the
 * field load up to the IFEQ target. It then drops dependent local-variable and try/catch entries
 * and clears frames. Any other layout throws IllegalStateException.
 */
package com.lorvivik.radarwaterline.mixin;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.neoforged.fml.loading.FMLLoader;
import net.neoforged.fml.loading.LoadingModList;

import org.objectweb.asm.Opcodes;
import org.objectweb.asm.tree.AbstractInsnNode;
import org.objectweb.asm.tree.ClassNode;
import org.objectweb.asm.tree.FieldInsnNode;
import org.objectweb.asm.tree.FrameNode;
import org.objectweb.asm.tree.JumpInsnNode;
import org.objectweb.asm.tree.MethodInsnNode;
import org.objectweb.asm.tree.MethodNode;
import org.spongepowered.asm.mixin.extensibility.IMixinConfigPlugin;
import org.spongepowered.asm.mixin.extensibility.IMixinInfo;

public final class LegacyRadarMixinPlugin implements IMixinConfigPlugin {
    @Override
    public void onLoad(String mixinPackage) {
    }

    @Override
    public String getRefMapperConfig() {
        return null;
    }

    @Override
    public boolean shouldApplyMixin(String targetClassName, String mixinClassName) {
        // Every mixin is applied; the skip decision happens inside preApply.
        return true;
    }

    @Override
    public void acceptTargets(Set<String> myTargets, Set<String> otherTargets) {
    }

    @Override
    public List<String> getMixins() {
        return null;
    }

    @Override
    public void preApply(String targetClassName, ClassNode classNode, String mixinClassName, IMixinInfo info) {
        LoadingModList modList = FMLLoader.getLoadingModList();
        // A null mod list is handled the same as the mod being present: the class stays unpatched.
        if (modList == null || modList.getMods().stream().anyMatch(mod -> mod.getModId().equals("valkyrienskies"))) {
            return;
        }

        // Only the first removeDeadTracks()V is examined, because that iteration always returns or
        // throws.
        for (MethodNode method : classNode.methods) {
            if (!method.name.equals("removeDeadTracks") || !method.desc.equals("()V")) {
                continue;
            }

            for (AbstractInsnNode instruction : method.instructions.toArray()) {
                if (!(instruction instanceof FieldInsnNode field)) {
                    continue;
                }
                if (field.getOpcode() != Opcodes.GETSTATIC
                        || !field.owner.equals("com/happysg/radar/compat/Mods")
                        || !field.name.equals("VALKYRIENSKIES")) {
                    continue;
                }

                // nextOpcode skips labels and line numbers, so debug info between the three
                // instructions does not break the match.
                AbstractInsnNode check = nextOpcode(field);
                AbstractInsnNode branch = nextOpcode(check);
                if (!(check instanceof MethodInsnNode methodCheck)
                        || !methodCheck.name.equals("isLoaded")
                        || !methodCheck.desc.equals("()Z")
                        || !(branch instanceof JumpInsnNode jump)
                        || jump.getOpcode() != Opcodes.IFEQ) {
                    // The field is used in another shape, so cutting to a jump target could remove
                    // unrelated code.
                    throw new IllegalStateException("Unsupported Radar VS2 guard layout");
                }

                // Strip the Valkyrien Skies guarded block, from the field load up to the branch target.
                Set<AbstractInsnNode> removed = new HashSet<>();
                AbstractInsnNode current = field;
                // Example: GETSTATIC, isLoaded, IFEQ L1, body, L1, rest removes everything before
                // L1 and keeps L1, so other jumps to L1 still resolve.
                while (current != jump.label) {
                    // Reaching the list end means the jump target is not after the field load.
                    if (current == null) {
                        throw new IllegalStateException("Invalid Radar VS2 guard target");
                    }
                    // The next node is read before removal, which unlinks the current one.
                    AbstractInsnNode next = current.getNext();
                    removed.add(current);
                    method.instructions.remove(current);
                    current = next;
                }

                if (method.localVariables != null) {
                    // Entries whose scope labels were removed would point at labels no longer in
                    // the method.
                    method.localVariables.removeIf(local -> removed.contains(local.start) || removed.contains(local.end));
                }
                method.tryCatchBlocks.removeIf(block -> removed.contains(block.start)
                        || removed.contains(block.end)
                        || removed.contains(block.handler));
                // Existing stack map frames are stale after the removal.
                for (AbstractInsnNode frame : method.instructions.toArray()) {
                    if (frame instanceof FrameNode) {
                        method.instructions.remove(frame);
                    }
                }
                return;
            }

            // Reached when the method exists but holds no such field load.
            throw new IllegalStateException("Missing expected Radar 0.4.6 VS2 guard");
        }

        // Reached when the target has no removeDeadTracks()V.
        throw new IllegalStateException("Missing expected Radar 0.4.6 track expiry method");
    }

    @Override
    public void postApply(String targetClassName, ClassNode targetClass, String mixinClassName, IMixinInfo info) {
    }

    private static AbstractInsnNode nextOpcode(AbstractInsnNode instruction) {
        if (instruction == null) {
            return null;
        }

        // Pseudo-instructions report a negative opcode, so this returns the next real instruction
        // or null at the list end.
        do {
            instruction = instruction.getNext();
        } while (instruction != null && instruction.getOpcode() < 0);
        return instruction;
    }
}
