/*
 * Registers the client-to-server payloads and routes each to the sender's open menu. Every handler
 * first checks that the open menu has the expected type and the container id named in the payload,
 * then calls one menu method and returns its result; the registered lambdas drop that result.
 */
package fenrerel.core.network;

import fenrerel.core.machine.MachineMenu;
import fenrerel.core.menu.GenesisMenu;
import fenrerel.core.storage.CompartmentMenu;

import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

public class CoreNetwork {
    private CoreNetwork() {
    }

    public static void register(final RegisterPayloadHandlersEvent event) {
        // The version string applies to every payload registered on this registrar.
        PayloadRegistrar registrar = event.registrar("1");
        registrar.playToServer(MachineModePayload.TYPE, MachineModePayload.STREAM_CODEC,
                (payload, context) -> handleMode(payload, (ServerPlayer) context.player()));
        registrar.playToServer(MachineRedstonePayload.TYPE, MachineRedstonePayload.STREAM_CODEC,
                (payload, context) -> handleRedstone(payload, (ServerPlayer) context.player()));
        registrar.playToServer(CompartmentActionPayload.TYPE, CompartmentActionPayload.STREAM_CODEC,
                (payload, context) -> handleCompartment(payload, (ServerPlayer) context.player()));
        registrar.playToServer(GenesisActionPayload.TYPE, GenesisActionPayload.STREAM_CODEC,
                (payload, context) -> handleGenesis(payload, (ServerPlayer) context.player()));
        registrar.playToServer(ManualMachineSelectionPayload.TYPE, ManualMachineSelectionPayload.STREAM_CODEC,
                (payload, context) -> handleManualSelection(payload, (ServerPlayer) context.player()));
        registrar.playToServer(ManualMachineCraftPayload.TYPE, ManualMachineCraftPayload.STREAM_CODEC,
                (payload, context) -> handleManualCraft(payload, (ServerPlayer) context.player()));
        registrar.playToServer(MachineScreenActionPayload.TYPE, MachineScreenActionPayload.STREAM_CODEC,
                (payload, context) -> handleScreenAction(payload, (ServerPlayer) context.player()));
    }

    public static boolean handleMode(MachineModePayload payload, ServerPlayer player) {
        if (!(player.containerMenu instanceof MachineMenu menu))
            return false;
        // A packet aimed at an earlier container id is dropped rather than applied to whatever
        // menu is open now.
        if (menu.containerId != payload.containerId())
            return false;
        return menu.setMode(payload.mode());
    }

    public static boolean handleRedstone(MachineRedstonePayload payload, ServerPlayer player) {
        if (!(player.containerMenu instanceof MachineMenu menu))
            return false;
        if (menu.containerId != payload.containerId())
            return false;
        return menu.setRedstoneMode(payload.mode());
    }

    public static boolean handleCompartment(CompartmentActionPayload payload, ServerPlayer player) {
        if (!(player.containerMenu instanceof CompartmentMenu menu))
            return false;
        if (menu.containerId != payload.containerId())
            return false;
        // The switch covers every Action constant with no default, so a new constant will not
        // compile until it gets a case here.
        return switch (payload.action()) {
            case SELECT -> menu.selectTab(payload.tab());
            // SELECT reads only the tab, RENAME adds the text and CYCLE_COLOR the value; unused
            // fields are ignored.
            case RENAME -> menu.renameTab(payload.tab(), payload.text());
            case CYCLE_COLOR -> menu.cycleColor(payload.tab(), payload.value());
            case SET_ICON -> menu.setIconFromCarried(payload.tab());
        };
    }

    public static boolean handleGenesis(GenesisActionPayload payload, ServerPlayer player) {
        if (!(player.containerMenu instanceof GenesisMenu menu))
            return false;
        if (menu.containerId != payload.containerId())
            return false;
        // The delta field doubles as an absolute index when absolute is set: select takes it as a
        // position, apply as a step.
        return payload.absolute() ? menu.select(payload.action(), payload.delta()) : menu.apply(payload.action(), payload.delta());
    }

    public static boolean handleManualSelection(ManualMachineSelectionPayload payload, ServerPlayer player) {
        if (!(player.containerMenu instanceof MachineMenu menu))
            return false;
        // Manual selection and crafting also require the menu to be in manual-crafting mode.
        if (menu.containerId != payload.containerId() || !menu.isManualCrafting())
            return false;
        return menu.setManualSelection(payload.selection());
    }

    public static boolean handleManualCraft(ManualMachineCraftPayload payload, ServerPlayer player) {
        if (!(player.containerMenu instanceof MachineMenu menu))
            return false;
        if (menu.containerId != payload.containerId() || !menu.isManualCrafting())
            return false;
        // Only the container id of this payload is read.
        return menu.takeManualPreview();
    }

    public static boolean handleScreenAction(MachineScreenActionPayload payload, ServerPlayer player) {
        if (!(player.containerMenu instanceof MachineMenu menu))
            return false;
        if (menu.containerId != payload.containerId())
            return false;
        // Passes the payload's action straight to the menu, which decides what it means.
        return menu.handleScreenAction(payload.action());
    }
}
