/*
 * Stand-in for cn.jiajixin.nuwa.Hack of the Nuwa hot-fix SDK (not served by any registry): the
 * class that patched classes name so they are not pre-verified. It holds nothing.
 */
package cn.jiajixin.nuwa;

public final class Hack {
}
