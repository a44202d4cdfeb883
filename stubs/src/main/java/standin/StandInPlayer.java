// Stand-in server: a player (org.bukkit.entity.Player) with the host's actions (what a client would do)
// and the list of what the player received.
package standin;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.md_5.bungee.api.ChatMessageType;
import net.md_5.bungee.api.chat.BaseComponent;

import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.block.Block;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Item;
import org.bukkit.entity.Player;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.entity.EntityDamageEvent.DamageCause;
import org.bukkit.event.entity.EntityPickupItemEvent;
import org.bukkit.event.entity.FoodLevelChangeEvent;
import org.bukkit.event.inventory.ClickType;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.event.player.PlayerDropItemEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.event.player.PlayerPickupItemEvent;
import org.bukkit.event.player.PlayerTeleportEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.scoreboard.Scoreboard;

public class StandInPlayer extends StandInLivingEntity implements Player {
    private final StandInServer server;
    private final String name;
    private final List<String> received = new ArrayList<String>();
    private final Set<String> permissions = new HashSet<String>();
    private final SimplePlayerInventory inventory;
    private final InventoryView ownView;
    private InventoryView openView;
    private boolean online;
    private boolean op;
    private GameMode gameMode = GameMode.SURVIVAL;
    private int food = 20;
    private float saturation = 5;
    private Scoreboard scoreboard;
    private int teleports;

    private final Spigot spigot = new Spigot() {
        @Override
        public void sendMessage(ChatMessageType type, BaseComponent... components) {
            String text = BaseComponent.toPlainText(components);
            receive(type == ChatMessageType.ACTION_BAR ? "[actionbar] " + text : "[chat] " + text);
        }
    };

    public StandInPlayer(StandInServer server, String name, Location location) {
        super(EntityType.PLAYER, UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8)),
                location);
        this.server = server;
        this.name = name;
        this.inventory = new SimplePlayerInventory(this);
        this.ownView = new SimpleInventoryView(this, new SimpleInventory(this, InventoryType.CRAFTING, null), "Crafting");
        this.scoreboard = server.getScoreboardManager().getMainScoreboard();
    }

    // ---- what the player received ----

    /** The lines received so far, in order: "[chat] ...", "[title] t | s", "[actionbar] ...", "[sound] NAME", "[kick] ...". */
    public List<String> received() {
        return new ArrayList<String>(received);
    }

    public void clearReceived() {
        received.clear();
    }

    void receive(String line) {
        received.add(line);
    }

    @Override
    public void sendMessage(String message) {
        receive("[chat] " + message);
    }

    @Override
    public void sendTitle(String title, String subtitle, int fadeIn, int stay, int fadeOut) {
        // The fade times are ignored; only the text is recorded.
        receive("[title] " + (title == null ? "" : title) + " | " + (subtitle == null ? "" : subtitle));
    }

    @Override
    public void playSound(Location location, Sound sound, float volume, float pitch) {
        // The location, volume and pitch are ignored; only the sound's name is recorded.
        receive("[sound] " + sound.name());
    }

    @Override
    public Spigot spigot() {
        return spigot;
    }

    // ---- identity, permissions ----

    @Override
    public String getName() { return name; }

    @Override
    public boolean isOnline() { return online; }

    void setOnline(boolean online) { this.online = online; }

    @Override
    public boolean isOp() { return op; }

    @Override
    public void setOp(boolean op) { this.op = op; }

    /**
     * True when given with addPermission; else by the default a loaded plugin.yml declares for it
     * (true, false, op, not op); an undeclared permission only operators have.
     */
    @Override
    public boolean hasPermission(String permission) {
        if (permissions.contains(permission.toLowerCase())) {
            return true;
        }
        String declared = server.permissionDefault(permission);
        if (declared == null || declared.equals("op")) {
            return op;
        }
        return declared.equals("true") || declared.equals("not op") && !op;
    }

    public void addPermission(String permission) {
        permissions.add(permission.toLowerCase());
    }

    public void removePermission(String permission) {
        permissions.remove(permission.toLowerCase());
    }

    @Override
    public void kickPlayer(String reason) {
        server.kick(this, reason);
    }

    // ---- state ----

    @Override
    public GameMode getGameMode() { return gameMode; }

    /**
     * No PlayerGameModeChangeEvent is fired here, unlike Bukkit.
     */
    @Override
    public void setGameMode(GameMode mode) { gameMode = mode; }

    @Override
    public int getFoodLevel() { return food; }

    @Override
    public void setFoodLevel(int food) { this.food = food; }

    @Override
    public float getSaturation() { return saturation; }

    @Override
    public void setSaturation(float saturation) { this.saturation = saturation; }

    @Override
    public Scoreboard getScoreboard() { return scoreboard; }

    @Override
    public void setScoreboard(Scoreboard scoreboard) { this.scoreboard = scoreboard; }

    @Override
    public PlayerInventory getInventory() { return inventory; }

    /**
     * Does nothing here; in Bukkit it resends the inventory to the client.
     */
    @Override
    public void updateInventory() {
    }

    // ---- inventory views ----

    /** Opens a view of the inventory, titled with the inventory's title. */
    @Override
    public InventoryView openInventory(Inventory inv) {
        // No InventoryOpenEvent is fired here, and the view opened before is replaced without a
        // close event; in Bukkit a cancelled open event stops the view from opening.
        String title = inv instanceof SimpleInventory ? ((SimpleInventory) inv).getTitle() : inv.getType().getDefaultTitle();
        openView = new SimpleInventoryView(this, inv, title);
        return openView;
    }

    /** Back to the player's own inventory view; an item on the cursor goes back into the inventory. */
    @Override
    public void closeInventory() {
        // No InventoryCloseEvent is fired here, unlike Bukkit.
        if (openView == null) {
            return;
        }
        ItemStack cursor = openView.getCursor();
        openView = null;
        if (cursor != null) {
            for (ItemStack left : inventory.addItem(cursor).values()) {
                getWorld().dropItem(getLocation(), left);
            }
        }
    }

    @Override
    public InventoryView getOpenInventory() {
        return openView != null ? openView : ownView;
    }

    @Override
    public ItemStack getItemOnCursor() {
        return getOpenInventory().getCursor();
    }

    @Override
    public void setItemOnCursor(ItemStack item) {
        getOpenInventory().setCursor(item);
    }

    // ---- host actions ----

    /** Types a line: "/..." runs a command, anything else goes to everyone as "<name> text". */
    @Override
    public void chat(String message) {
        if (message.startsWith("/")) {
            server.dispatch(this, message);
        } else {
            // Plain text is broadcast here without any chat event; in Bukkit, chat() goes through
            // the player chat event first.
            server.broadcastMessage("<" + name + "> " + message);
        }
    }

    /**
     * Clicks a raw slot of the open view: InventoryClickEvent; when not cancelled (and the view is
     * still open) the slot's item and the cursor's item change places.
     */
    public void click(int rawSlot, boolean right) {
        InventoryView view = getOpenInventory();
        if (rawSlot < 0 || rawSlot >= view.countSlots()) {
            throw new IllegalArgumentException("No raw slot " + rawSlot + " in '" + view.getTitle() + "'");
        }
        InventoryClickEvent event = new InventoryClickEvent(view, rawSlot, right ? ClickType.RIGHT : ClickType.LEFT);
        server.getPluginManager().callEvent(event);
        if (!event.isCancelled() && getOpenInventory() == view) {
            ItemStack inSlot = view.getItem(rawSlot);
            view.setItem(rawSlot, view.getCursor());
            view.setCursor(inSlot);
        }
    }

    /** Selects the hotbar slot and clicks with its item, on a block or (null) into the air. */
    public void use(int hotbarSlot, boolean right, Block clicked) {
        inventory.setHeldItemSlot(hotbarSlot);
        Action action = clicked != null
                ? (right ? Action.RIGHT_CLICK_BLOCK : Action.LEFT_CLICK_BLOCK)
                : (right ? Action.RIGHT_CLICK_AIR : Action.LEFT_CLICK_AIR);
        server.getPluginManager().callEvent(new PlayerInteractEvent(this, action, inventory.getItem(hotbarSlot), clicked));
    }

    /**
     * Walks to x y z (same world, same facing): PlayerMoveEvent; applied unless cancelled or a
     * handler teleported the player meanwhile.
     */
    public void moveTo(double x, double y, double z) {
        Location from = getLocation();
        Location to = new Location(from.getWorld(), x, y, z, from.getYaw(), from.getPitch());
        int teleportsBefore = teleports;
        PlayerMoveEvent event = new PlayerMoveEvent(this, from, to);
        server.getPluginManager().callEvent(event);
        if (!event.isCancelled() && teleports == teleportsBefore) {
            location = event.getTo().clone();
        }
    }

    /** PlayerTeleportEvent, then the player is at the (possibly changed) destination unless cancelled. */
    @Override
    public boolean teleport(Location to) {
        PlayerTeleportEvent event = new PlayerTeleportEvent(this, getLocation(), to.clone());
        server.getPluginManager().callEvent(event);
        if (event.isCancelled()) {
            return false;
        }
        location = event.getTo().clone();
        teleports++;
        return true;
    }

    /** This player hits the victim for damage (EntityDamageByEntityEvent, ENTITY_ATTACK). */
    public boolean hit(Player victim, double damage) {
        return ((StandInLivingEntity) victim).hurt(
                new EntityDamageByEntityEvent(this, victim, DamageCause.ENTITY_ATTACK, damage));
    }

    /** An arrow shot by this player hits the victim (EntityDamageByEntityEvent, PROJECTILE). */
    public boolean shootArrowAt(Player victim, double damage) {
        StandInArrow arrow = (StandInArrow) victim.getWorld().spawnEntity(victim.getLocation(), EntityType.ARROW);
        arrow.setShooter(this);
        try {
            return ((StandInLivingEntity) victim).hurt(
                    new EntityDamageByEntityEvent(arrow, victim, DamageCause.PROJECTILE, damage));
        } finally {
            arrow.remove();
        }
    }

    /** Damage without an attacker, e.g. FALL (EntityDamageEvent). */
    public boolean damage(double damage, DamageCause cause) {
        return hurt(new EntityDamageEvent(this, cause, damage));
    }

    /**
     * Places a block at x y z of the player's world with the item in hand: the block gets the type,
     * then BlockPlaceEvent; cancelled puts the old type back, else one item of that type is used up
     * (not in creative mode).
     */
    public boolean place(Material type, int x, int y, int z) {
        Block block = getWorld().getBlockAt(x, y, z);
        Material before = block.getType();
        block.setType(type);
        BlockPlaceEvent event = new BlockPlaceEvent(block, inventory.getItemInMainHand(), this);
        server.getPluginManager().callEvent(event);
        if (event.isCancelled()) {
            block.setType(before);
            return false;
        }
        ItemStack hand = inventory.getItemInMainHand();
        if (gameMode != GameMode.CREATIVE && hand != null && hand.getType() == type) {
            ItemStack rest = hand.clone();
            rest.setAmount(hand.getAmount() - 1);
            inventory.setItemInMainHand(rest.getAmount() > 0 ? rest : null);
        }
        return true;
    }

    /** BlockBreakEvent; unless cancelled the block becomes AIR. */
    public boolean breakBlock(int x, int y, int z) {
        Block block = getWorld().getBlockAt(x, y, z);
        BlockBreakEvent event = new BlockBreakEvent(block, this);
        server.getPluginManager().callEvent(event);
        if (event.isCancelled()) {
            return false;
        }
        block.setType(Material.AIR);
        return true;
    }

    /** Throws out the item in the slot: PlayerDropItemEvent; cancelled puts it back. */
    public boolean drop(int slot) {
        ItemStack stack = inventory.getItem(slot);
        if (stack == null) {
            return false;
        }
        inventory.setItem(slot, null);
        Item item = getWorld().dropItem(getLocation(), stack);
        PlayerDropItemEvent event = new PlayerDropItemEvent(this, item);
        server.getPluginManager().callEvent(event);
        if (event.isCancelled()) {
            item.remove();
            inventory.setItem(slot, stack);
            return false;
        }
        return true;
    }

    /**
     * The item lies at the player's feet and is picked up: PlayerPickupItemEvent, then
     * EntityPickupItemEvent (starting with the first one's cancelled state). Not cancelled: it goes
     * into the inventory and off the ground; cancelled: it stays on the ground unless a handler removed it.
     */
    public boolean pickup(ItemStack stack) {
        Item item = getWorld().dropItem(getLocation(), stack);
        PlayerPickupItemEvent playerEvent = new PlayerPickupItemEvent(this, item, 0);
        server.getPluginManager().callEvent(playerEvent);
        EntityPickupItemEvent event = new EntityPickupItemEvent(this, item, 0);
        event.setCancelled(playerEvent.isCancelled());
        server.getPluginManager().callEvent(event);
        if (event.isCancelled()) {
            return false;
        }
        item.remove();
        Map<Integer, ItemStack> left = inventory.addItem(item.getItemStack());
        for (ItemStack rest : left.values()) {
            getWorld().dropItem(getLocation(), rest);
        }
        return true;
    }

    /** The food level drops by one: FoodLevelChangeEvent, applied unless cancelled. */
    public boolean hunger() {
        FoodLevelChangeEvent event = new FoodLevelChangeEvent(this, Math.max(0, food - 1));
        server.getPluginManager().callEvent(event);
        if (event.isCancelled()) {
            return false;
        }
        food = event.getFoodLevel();
        return true;
    }

    @Override
    public String toString() {
        return "StandInPlayer{" + name + "}";
    }
}
