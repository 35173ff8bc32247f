/*
 * Implements a singly linked first-in first-out queue of PendingPost nodes whose enqueue and poll
 * are synchronized on the queue.
 */
package com.valsaro.minebex.member.card.eventcenter;

public class PendingPostQueue {
    private PendingPost head;//首节点
    private PendingPost tail;//尾部结点

    public PendingPostQueue()
    {
        head = tail =null;
    }
    /**
     * 当前pending的事件加入到链表尾部
     */
    public synchronized void enqueue(PendingPost pendingPost)
    {
        if (pendingPost == null)
        {
            throw new NullPointerException("null cannot be enqueued");
        }
        // Invariant: head and tail are both null or both set. A set tail means append after it,
        // both null starts the list, and a head without a tail throws.
        if (tail != null)
        {
            tail.next = pendingPost;
            tail = pendingPost;
        }
        else if (head == null)
        {
            head = tail = pendingPost;
        }
        else
        {
            throw new IllegalStateException("Head present, but no tail");
        }
    }
    public synchronized PendingPost poll()
    {
        PendingPost pp = head;
        if (head != null)
        {
            head = head.next;
            // Removing the last node also clears tail to keep the invariant; poll on an empty
            // queue returns null.
            if (head == null)
            {
                tail = null;
            }
        }
        return pp;
    }
}
