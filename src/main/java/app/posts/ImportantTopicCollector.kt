/*
 * Turns each emitted Boolean into a Firebase Cloud Messaging topic change: true subscribes to the
 * important-post topic, and false unsubscribes from it.
 */
package app.posts

import com.google.firebase.messaging.FirebaseMessaging
import kotlinx.coroutines.flow.FlowCollector

class ImportantTopicCollector:FlowCollector<Boolean>{
    override suspend fun emit(value: Boolean) {

        when(value){
            true ->{
                FirebaseMessaging.getInstance().subscribeToTopic("important_post")
            }
            else ->{
                FirebaseMessaging.getInstance().unsubscribeFromTopic("important_post")
            }
        }
    }
}
