// Stand-in for Bukkit's Command: the command an executor is run for.
package org.bukkit.command;

public class Command {
}
